/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.evrerel.flagship.json;

public class VimeoMeta {

}
