/*
 * Serializable model for a list of medicines. Each entry holds names, maker, id, image and pack
 * specification, plus an optional total quantity and optional usage rules as nested classes.
 */
package com.bellalia.mediecinelibraryrealize.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class MedicineInfosList implements Serializable {
    public ArrayList<MedicineInfo> medicineInfos;
    /**
     * Inner classes are non-static, so each instance keeps a reference to its enclosing object.
     * Serializing one also serializes that outer object, which must therefore be Serializable, as
     * MedicineInfosList and MedicineInfo are.
     */
    public class MedicineInfo implements Serializable{
        public String general_name ; //: "通用名称",
        public String title ; //: "商品名称",
        public String manufacturer ; //: "生产厂家",
        public String medicalId ; //: "药品id",
        public String image ; //: "图片",
        public String pack_specification ; //: "药品规格",
        public TotalQuantity totalQuantity ; //: 药品总量（非必须）
        public Usage usage ; //: 服药规则（非必须）
        public class TotalQuantity implements Serializable{
            public int quantity ; //: 数量,
            public String unit ; //: 单位
        }
        public class Usage implements Serializable{
            public String quantity ; //：每次用量
            public int times ; //：每天次数
            public int days ; //：持续时间
            public SomeBox.patientSuggest.Uses.Period period;//服药时段
            public String remarks ; //：备注
            public String patients ; //：就诊人名称
        }
        public class Reminder{//提醒数据
            public int duration ; //：提醒时长（日）
            public int gapDay ; //：药品间隔（每隔1天）
        }
    }

}
