/*
 * Wraps a command and profile so the executor's thread pool can run a container invocation: call()
 * looks up the container context when it runs and returns whatever invoke yields, and any
 * exception reaches the caller through the Future.
 */
package com.drarenor.app.container.concurrent;

import com.drarenor.app.container.DWCommand;
import com.drarenor.app.container.DWContainerContext;

import java.util.Map;
import java.util.concurrent.Callable;

public class DWServiceCallable implements Callable<Object> {

    private DWCommand _serviceCommand;
    private Map<String, Object> _profile;

    public DWServiceCallable(DWCommand serviceCommand,Map<String, Object> profile) {
        this._serviceCommand = serviceCommand;
        this._profile = profile;
    }
    
    @Override
    public Object call() throws Exception {
        DWContainerContext containerContext = DWContainerContext.getInstance();
        return containerContext.invoke(this._serviceCommand,this._profile);
    }

}
