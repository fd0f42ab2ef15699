/*
 * Runs batches of container service calls asynchronously and returns one Future per request, in
 * the caller's order. The container context first decides for each request which path it takes.
 * Calls it can run asynchronously are invoked directly with the service context's async flag set,
 * and their Future is read back from that context. The rest are wrapped in DWServiceCallable and
 * handed to a fixed-size thread pool. The pool is the only shared state: it is created on first
 * need with the configured thread count, and shutdown or shutdownNow discard it so the next
 * submission builds a new one.
 */
package com.drarenor.app.container.concurrent;

import com.drarenor.app.container.DWContainerContext;
import com.drarenor.app.service.DWServiceContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 提供容器上下文用的执行器，可依据指定的线程数同时执行多组服务调用
 *
 */
public class DWExecutorService {

    /**執行用的執行緒 ExecutorService
     */
    private ExecutorService _originalExecutorService;
    
    /**同時執行的執行緒數量
     */
    private int _threadNumber;
    
    /**
     * 获取执行的原始 ExecutorService。
     * 
     * @return 执行的原始 ExecutorService，没有则创建一个。
     */
    private ExecutorService getOriginalExecutorService() {
        // Built lazily, so no threads exist until a request needs the pool; after shutdown or
        // shutdownNow clear the field, the next call creates a fresh pool of the same size.
        if(_originalExecutorService == null) {
        	_originalExecutorService = Executors.newFixedThreadPool(_threadNumber);
        }
        return _originalExecutorService;
    }
    
    /**
     * 产生一个同时执行多个容器上下文调用的执行器。
     * 
     * @param nThreads  代表同时执行调用的线程数。
     */
    public DWExecutorService(int nThreads) {
        // Zero is rejected as well as negatives, since a fixed thread pool needs at least one
        // thread; the check runs here rather than when the pool is first built.
        if (nThreads <= 0) {
            throw new IllegalArgumentException("nThreads can't less than zero!");
        }
        _threadNumber = nThreads;
    }
    
    /**
     * 执行并异步调用已提交的容器上下文任务。
     * 
     * @param submitInfo 提交的容器上下文资料。
     *                   
     * @throws Exception 方法执行错误。
     */
    public Future<Object> sumbit(DWSubmitInfo submitInfo) throws Exception {
    	// Single-item form: it wraps the request in a one-element list and returns the only Future
    	// that submit produces for it.
    	List<DWSubmitInfo> submitInfos = new ArrayList<>();
    	submitInfos.add(submitInfo);
    	return submit(submitInfos).get(0);
    }

    /**
     * 执行并异步调用已提交的容器上下文任务。
     * 
     * @param submitInfos 提交的容器上下文资料。
     *                   
     * @return  提交调用结果，代表非同步呼叫的结果。
     *          可透过Future来获取结果。
     *          
     * @throws Exception 方法执行错误。
     */
    public List<Future<Object>> submit(List<DWSubmitInfo> submitInfos) throws Exception {
        if (submitInfos == null) {
            throw new IllegalArgumentException("submitInfos is null!");
        }
        
        //返回結果
        List<Future<Object>> futureResult = new ArrayList<Future<Object>>();
        //Container上下文
        DWContainerContext containerContext = DWContainerContext.getInstance();
        
        // Requests are split into two lists, while a parallel flag list records which list each
        // input position went to; for example, inputs [a async, b not, c async] give flags [true,
        // false, true], async list [a, c] and other list [b].
        List<DWSubmitInfo> supportAsyncInfos = new ArrayList<>();
        List<DWSubmitInfo> notSupportAsyncInfos = new ArrayList<>();
        List<Boolean> supportAsyncFlags = new ArrayList<>();
        for (DWSubmitInfo submitInfo : submitInfos) {
        	boolean supportAsyncInvoke = containerContext.supportAsyncInvoke(submitInfo.getCommand(), submitInfo.getProfile());
        	supportAsyncFlags.add(supportAsyncInvoke);
        	if (supportAsyncInvoke) {
        		supportAsyncInfos.add(submitInfo);
        		continue;
            }
        	
        	notSupportAsyncInfos.add(submitInfo);
        }
        
        // 支援異步的採用Service環境執行
        Iterator<Future<Object>> supportAsyncFutures = submitByStandardInvocation(supportAsyncInfos).iterator();
        
        // 未支援異步的採用原始執行器執行
        Iterator<Future<Object>> notSupportAsyncFutures = submitByOriginalExecutor(notSupportAsyncInfos).iterator();
        
        // The Futures come back in the order of the input list.
        for (boolean supportAsyncInvoke : supportAsyncFlags) {
        	// Each flag pulls the next Future from the matching iterator, so flags [true, false,
        	// true] give the result a, b, c; this depends on both helpers returning exactly one
        	// Future per request, in their input order.
        	futureResult.add(supportAsyncInvoke ? supportAsyncFutures.next() : notSupportAsyncFutures.next());
        }
        return futureResult;
    }
    
    /**
     * 采用Service环境来执行多个任务。
     * 
     * @param submitInfos 提交的容器上下文资料。
     *                   
     * @return  提交调用结果，代表非同步呼叫的结果。
     *          可透过Future来获取结果。
     */
    private List<Future<Object>> submitByStandardInvocation(List<DWSubmitInfo> submitInfos) throws Exception {
    	//返回結果
        List<Future<Object>> futureResult = new ArrayList<Future<Object>>();
        
        //Container上下文
        DWContainerContext containerContext = DWContainerContext.getInstance();
        
        try{
            for (DWSubmitInfo submitInfo : submitInfos) {
            	// The flag is set before every invoke rather than once before the loop, and the
            	// Future is read from the context right after that invoke returns and before the
            	// next request is invoked.
            	DWServiceContext.getContext().setAsync(true);
                containerContext.invoke(submitInfo.getCommand(), submitInfo.getProfile());
                
                //取得非同步的結果
                Future<Object> currentFuture = DWServiceContext.getContext().getFuture();
                futureResult.add(currentFuture);
            }
            
        }finally {
        	// The flag is reset on success and on failure, so later calls on this thread are not
        	// left in async mode.
        	DWServiceContext.getContext().setAsync(false);
        }
        
        return futureResult;
    }
    
    /**
     * 采用原始执行器来执行多个任务。
     * 
     * @param submitInfos 提交的容器上下文资料。
     *                   
     * @return  提交调用结果，代表非同步呼叫的结果。
     *          可透过Future来获取结果。
     */
    private List<Future<Object>> submitByOriginalExecutor(List<DWSubmitInfo> submitInfos) throws Exception {
    	//返回結果
        List<Future<Object>> futureResult = new ArrayList<Future<Object>>();
        
        // The pool is fetched even when the list is empty, so a batch made only of async-capable
        // requests still creates it.
        ExecutorService originalExecutorService = getOriginalExecutorService();
        
        try{
            for (DWSubmitInfo submitInfo : submitInfos) {
                DWServiceCallable serviceCallable = new DWServiceCallable(submitInfo.getCommand(), submitInfo.getProfile());
                futureResult.add(originalExecutorService.submit(serviceCallable));
            }
        }catch (Exception e) {
        	// If a submit fails, the pool is shut down at once and discarded, and the exception is
        	// rethrown.
        	shutdownNow();
        	throw e;
        }
        
        return futureResult;
    }
    
    /**
     * <p>关闭执行器 ExecutorService，等待已存在任务执行完毕才关闭。</p>
     *
     * @throws SecurityException 当前执行的容器安全管理员无法允许来关闭执行器。
     */
    public void shutdown() {
        if(_originalExecutorService != null) {
            _originalExecutorService.shutdown();
            
            // 此时，手上还抓住执行器没办法再使用，把资源释放，等待GC。
            _originalExecutorService = null;
        }
    }
    
    /**
     * <p>立即关闭执行器 ExecutorService，所有的新操作直接拒绝，执行中的操作会中断。 </p>
     *
     * @return 尚未发生执行的操作清单。
     *
     * @throws SecurityException 当前执行的容器安全管理员无法允许来关闭执行器。
     *
     * @see     Thread#interrupt
     */
    public List<Runnable> shutdownNow() {
        // Returns the queued tasks that never started, or an empty list when no pool exists.
        if(_originalExecutorService != null) {
            List<Runnable> result = _originalExecutorService.shutdownNow();
            _originalExecutorService = null;
            return result;
        }
        return Collections.emptyList();
    }
}
