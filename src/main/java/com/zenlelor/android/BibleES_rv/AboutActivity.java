package com.zenlelor.android.BibleES_rv;

import android.os.Bundle;

import com.zenlelor.android.BibleLib.HtmlTextActivity;
import com.zenlelor.android.BibleLib.b.AppInfo;

public class AboutActivity extends HtmlTextActivity
{
@Override protected String getHtml()
{
// Returned text is HTML markup (br and b tags), and the app name from AppInfo.getAppName is inserted
// between bold tags without escaping.
return "Si usted desea apoyar y acelerar el desarrollo del proyecto<br>\"<b>" + AppInfo.getAppName(this, false) + "</b>\"<br>Usted puede hacer eso de <b>GRATIS</b>, con un número ilimitado de clics en el panel de la publicidad.<br><br>Gracias por su confianza!" ;
}

@Override 
public void onCreate( Bundle savedInstanceState )
{
super.onCreate( savedInstanceState );


} //onCreate
}
