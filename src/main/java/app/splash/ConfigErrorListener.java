/*
 * Ignores a failed Volley config request: the error and the AppConfig argument are both dropped.
 */
package app.splash;

public class ConfigErrorListener implements com.android.volley.Response.ErrorListener {

    public ConfigErrorListener(AppConfig appConfig) { }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) { }

}
