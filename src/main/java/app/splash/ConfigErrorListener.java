package app.splash;

public class ConfigErrorListener implements f.d.b.p_2.a {

    public ConfigErrorListener(AppConfig appConfig) { }

    /**
     * The error is dropped, and the AppConfig argument is not kept either.
     */
    @Override
    public void a(f.d.b.t error) { }

}
