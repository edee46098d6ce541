package com.bellalia.dgrouppatient.entity;

/**
 * One member cell of a tag's member grid: the avatar picture and the name.
 */
public class GridViewHead {

    private String pic;
    private String name;

    public GridViewHead(String pic, String name) {
        this.pic = pic;
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public String getName() {
        return name;
    }
}
