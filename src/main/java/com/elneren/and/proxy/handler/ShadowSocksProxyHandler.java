/*
 * Adds nothing: parsing, hooks and disposal all come from HTTPParserHandler.
 */
package com.elneren.and.proxy.handler;

public class ShadowSocksProxyHandler extends HTTPParserHandler {

}
