package com.zenlelor.android.BibleES_rv;

import android.os.Bundle;

import com.zenlelor.android.BibleLib.a_2;
import com.zenlelor.android.BibleLib.b.d;

public class AboutActivity extends a_2
{
@Override protected String a()
{
// Returned text is HTML markup (br and b tags), and the d.a(this, false) result is inserted
// between bold tags without escaping.
return "Si usted desea apoyar y acelerar el desarrollo del proyecto<br>\"<b>" + d.a(this, false) + "</b>\"<br>Usted puede hacer eso de <b>GRATIS</b>, con un número ilimitado de clics en el panel de la publicidad.<br><br>Gracias por su confianza!" ;
}

@Override 
public void onCreate( Bundle savedInstanceState )
{
super.onCreate( savedInstanceState );


} //onCreate
}
