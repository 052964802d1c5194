/*
 * Api.Client that can also be disconnected and given a ClientListener.
 */
package app.client;

import api.Api;

import session.ClientListener;

public interface SessionClient extends Api.Client {
  public void disconnect();

  public void setListener(ClientListener clientListener);
}
