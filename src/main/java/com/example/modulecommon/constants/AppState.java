/*
 * Holds mutable process-wide static fields shared across screens; CommentDialogFragment sets
 * isCommentDialogDismissed to false when it builds its view and back to true when its dialog is
 * dismissed.
 */
package com.example.modulecommon.constants;

import java.util.HashMap;
import java.util.Map;

public class AppState {
    
    public static final int SESSION_TIMEOUT = 7200;
    
    public static boolean isFirstLaunch = true;
    public static int counter = 0;
    
    public static boolean isUpdating;
    public static boolean needsRefresh;
    
    public static Map<String, Integer> messageCounts = new HashMap<>();
    
    // 评论对话框状态
    public static boolean isCommentDialogDismissed = true;
}
