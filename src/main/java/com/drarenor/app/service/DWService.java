package com.drarenor.app.service;

/**
 * 服务实作的接口，服务仓库以此型别提供服务对象。
 */
public interface DWService {
}
