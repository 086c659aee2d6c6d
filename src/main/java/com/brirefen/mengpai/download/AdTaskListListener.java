/*
 * Callback variant whose update receives the task's result as a list.
 */
package com.brirefen.mengpai.download;

import java.util.List;

public abstract class AdTaskListListener extends AdTaskListener{
    public abstract void  update(List<?> list);// 需要下载更新调用的方法
}
