package com.event;

public class OnResumePlay {
}
