package com.dormelor.sdk.library;

public class TreeNode {
}
