/*
 * Exception carrying a fixed Chinese message saying a key operation isn't allowed.
 */
package com.drarenor.app.container.exceptions;

public class DWTokenOperationException extends DWException {

    public DWTokenOperationException() {
        super("金鑰操作不允許");
    }

}
