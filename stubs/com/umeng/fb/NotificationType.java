// Stand-in for the Umeng feedback SDK (com.umeng.fb): the reply notification styles the app names.
package com.umeng.fb;

public enum NotificationType {
	AlertDialog
}
