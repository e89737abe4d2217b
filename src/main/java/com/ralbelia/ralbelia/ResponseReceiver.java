package com.ralbelia.ralbelia;

// the type of MainActivity's receiver field; nothing registers or calls it
public class ResponseReceiver
{
}
