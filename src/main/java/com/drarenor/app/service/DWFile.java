package com.drarenor.app.service;

/**
 * 服务方法接收的文件，由 DWFileParameters 原样传入。
 */
public class DWFile {
}
