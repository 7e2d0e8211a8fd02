package com.dormelor.sdk.library;

/**
 * Table created by SocialVideoDbHelper's upgrade steps; no columns besides the row id.
 */
public class VideoCollectionEntity {
}
