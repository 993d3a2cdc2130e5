/*
 * Names each destination a share can be sent to; ShareTargetAdapter builds its menu rows from
 * these values.
 */
package mail139.mpost.wxapi;

public enum ShareTarget {
	SINA,
	MAIL,
	SMS,
	MM,
	TIMLINE,
	QQ,
	QQZONE,
	SAVE
	
}
