/*
 * Alarm sound choice made of a name, a label and a selected flag.
 */
package com.bellalia.mediecinelibraryrealize.entity;

public class Music {
    public String musicName;
    public String des;// 只是简单标识一下数据
    public boolean isSelect;// 当前闹钟是否选中

    /**
     * Produces text such as Music [isSelect=true, musicName=a, des=b].
     */
    @Override
    public String toString() {
        return "Music [isSelect=" + isSelect + ", musicName=" + musicName + ", des=" + des + "]";
    }

}
