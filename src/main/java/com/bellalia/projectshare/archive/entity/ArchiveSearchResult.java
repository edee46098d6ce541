/*
 * Holds archive items from a name search, split into a sent list and an uploaded list.
 */
package com.bellalia.projectshare.archive.entity;

import com.bellalia.imsdk.archive.entity.ArchiveItem;

import java.util.List;

/**
 * 存档搜索结果
 */
public class ArchiveSearchResult {
    public List<ArchiveItem> sendList;
    public List<ArchiveItem> uploadList;
}
