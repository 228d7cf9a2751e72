/*
 * One-shot callback GoogleApiHelper runs after connecting, to replay a request made while
 * disconnected.
 */
package hqfy.seawar;

/**
 * play service client connection listener
 */
public interface IClientConnection
{
	void onConnected( GoogleApiHelper p_gah );
}
