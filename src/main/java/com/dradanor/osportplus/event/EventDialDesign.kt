/*
 * Event carrying two page indexes, changePage and page, numbered by the companion constants 0 to
 * 5.
 */
package com.dradanor.osportplus.event

data class EventDialDesign(val changePage:Int = 0,val page:Int = 0) {
    companion object{
        const val PAGE_MAIN = 0 //首页
        const val PAGE_WALLPAPER = 1 //背景
        const val PAGE_SCALE = 2 //刻度
        const val PAGE_POINTER = 3 //指针
        const val PAGE_NUMBER = 4 //数字
        const val PAGE_ELEMENT = 5 //元素
    }
}
