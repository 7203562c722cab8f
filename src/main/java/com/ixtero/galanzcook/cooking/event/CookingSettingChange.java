/*
 * Empty type with no fields or methods; it carries no data.
 */
package com.ixtero.galanzcook.cooking.event;

public class CookingSettingChange {
}
