/*
 * Breaks a list of app entries into consecutive groups of groupSize, with the last group holding
 * any remainder.
 */
package com.renmeria.module_main.util

import com.renmeria.module_main.bean.MainBean

class ListSplitUtils {
    companion object {
        // 函数用于将列表按照指定的分组大小进行拆分
        fun splitList(
            apps: List<MainBean.MainAppDTO>,
            groupSize: Int
        ): List<List<MainBean.MainAppDTO>> {
            val listSize = apps.size
            // This is ceiling division: 10 apps with groupSize 4 give 3 groups, covering 0-4, 4-8
            // and 8-10. An empty list gives no groups, and a groupSize of 0 throws.
            return (0 until (listSize + groupSize - 1) / groupSize).map {
                val start = it * groupSize
                val end = (start + groupSize).coerceAtMost(listSize)
                // subList returns views that are backed by apps.
                apps.subList(start, end)
            }
        }
    }

}
