/*
 * Callback variant whose update receives the task's result as one object.
 */
package com.brirefen.mengpai.download;

public abstract class AdTaskObjectListener extends AdTaskListener{
    public abstract <T> void  update(T t);
}
