/*
 * Common contract for a platform account: connection and login status, connect and stop, result
 * forwarding and account id.
 */
package hqfy.seawar;

import android.content.Intent;

public interface IAccountHelper
{
	/* get the state of the account, connected or not */
	boolean connected();
	/* get the state of whether we have logined */
	boolean logined();

	void onStop();

	boolean connect( boolean p_clear_default );

	void onActivityResult(int p_request_code,int p_result_code,Intent data);
	//get account info
	String getAccountInfo();
}
