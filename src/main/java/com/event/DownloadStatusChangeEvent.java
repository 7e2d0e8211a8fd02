package com.event;

public class DownloadStatusChangeEvent {
}
