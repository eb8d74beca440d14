package com.syvitia.bzbee.magiccarddeluxe;

/**
 * The object DialogWebView hands to its pages as "Android". The app exposes no members to them.
 */
public class JsObject 
{
}
