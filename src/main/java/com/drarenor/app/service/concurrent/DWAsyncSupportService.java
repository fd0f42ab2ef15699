package com.drarenor.app.service.concurrent;

/**
 * 标示服务支援异步调用: 当 DWServiceContext.getContext().isAsync() 时，服务以自己的执行器执行，
 * 并以 DWServiceContext.getContext().setFuture 交回 Future。
 */
public interface DWAsyncSupportService {
}
