/*
 * Holds one page of archive items together with the paging figures that place that page.
 */
package com.bellalia.projectshare.archive.entity;

import com.bellalia.imsdk.archive.entity.ArchiveItem;

import java.util.List;

public class ArchiveListResult {
    public int start;
    public int pageIndex;
    public int pageSize;
    public int pageCount;
    public long total;

    public List<ArchiveItem> pageData;
}
