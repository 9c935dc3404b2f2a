package com.renmeria.module_main.bean;

import com.renmeria.lib_common.bean.PageBaseBean;

/**
 * One page of the user's tasks.
 */
public class TaskListBean extends PageBaseBean<YwtbTaskBean> {
}
