/*
 * Wraps one measurement object and exposes named methods. Each method passes its arguments
 * unchanged to a single method on that object and returns that method's result, if it has one. An
 * instance comes either from the constructor, given an existing object, or from create, which
 * returns the AppMeasurement that r yields on the object z2_2.u builds from the five arguments.
 */
package analytics.measurement;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.internal.measurement.z2_2;

import java.util.List;
import java.util.Map;

import events.RawEventListener;

public class AppMeasurement {

  /**
   * Adds no members to RawEventListener; registerListener accepts only this narrower type.
   */
  public interface EventListener extends RawEventListener {}

  /**
   * Every public method forwards here, and the constructor does not check it, so a null would
   * throw NullPointerException on the first forwarded call.
   */
  private final z2_2 measurement;

  public AppMeasurement(z2_2 measurement) {
    this.measurement = measurement;
  }

  public static AppMeasurement create(
      Context context,
      String showTitle,
      String episodeTitle,
      String host,
      Bundle playbackEvent) {
    return z2_2.u(context, showTitle, episodeTitle, host, playbackEvent).r();
  }

  public void setUserId(String userId) {
    measurement.G(userId);
  }

  public void logEvent(String categoryId, String action, Bundle parameters) {
    measurement.H(categoryId, action, parameters);
  }

  public void clearConditionalUserProperty(String name) {
    measurement.I(name);
  }

  public long getTimestamp() {
    return measurement.p();
  }

  public String getAppId() {
    return measurement.w();
  }

  public String getAppInstanceId() {
    return measurement.x();
  }

  public List getConditionalUserProperties(String origin, String name) {
    return measurement.B(origin, name);
  }

  public String getCurrentScreenName() {
    return measurement.y();
  }

  public String getCurrentScreenClass() {
    return measurement.z();
  }

  public String getGmpAppId() {
    return measurement.A();
  }

  public int getMaxUserProperties(String origin) {
    return measurement.o(origin);
  }

  public Map getUserProperties(String origin, String name, boolean getUserProperties) {
    return measurement.C(origin, name, getUserProperties);
  }

  public void setConditionalUserProperty(String origin, String name, Bundle value) {
    measurement.K(origin, name, value);
  }

  /**
   * This method and retrieveDefaultEventParameters both call q with the caller's Bundle. They
   * differ only in the flag: false here, with the result dropped, and true there, with the result
   * returned.
   */
  public void setDefaultEventParameters(Bundle defaults) {
    measurement.q(defaults, false);
  }

  public Bundle retrieveDefaultEventParameters(Bundle defaults) {
    return measurement.q(defaults, true);
  }

  public void registerListener(EventListener listener) {
    measurement.b(listener);
  }

  public void setConsent(Bundle parameters) {
    measurement.c(parameters);
  }

  public void setEventParameters(Bundle parameters) {
    measurement.d(parameters);
  }

  public void setCurrentScreen(Activity activity, String screenName, String screenType) {
    measurement.e(activity, screenName, screenType);
  }

  /**
   * Forwards with a fixed fourth argument of true, which callers cannot choose.
   */
  public void setUserProperty(String name, String value, Object timestamp) {
    measurement.g(name, value, timestamp, true);
  }
}
