/*
 * Defines numeric payment status codes and the connection states that the account helpers store
 * while a sign-in runs.
 */
package hqfy.seawar;

public class AppSet {
	public static int PAY_STATUS_SUCCESS = 0;
	public static int PAY_STATUS_DEFAULT = 1;
	public static int PAY_STATUS_PROCESSING = 2;
	public static int PAY_STATUS_FAILED = 3;
	public static int PAY_STATUS_FAILED_GACCOUNT_NOTLOGINED = 4;
	public static int PAY_STATUS_FAILED_PAYSERVER_ERROR = 5;
	public static int PAY_STATUS_FAILED_QUERY_INV = 6;
	
	public static enum ConnectType{
		DEFAULT,
		SUCCED,
		DOING,
		FAILED,
		NO_ACCOUNT_LOGINED
	}
}
