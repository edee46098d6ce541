/*
 * Empty class that declares no fields and no methods.
 */
package com.bellalia.im.model;

public class DownloadEngine {
}
