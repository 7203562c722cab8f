/*
 * Supplies the header names and values attached to outgoing requests.
 */
package com.ixtero.base.manager;

import java.util.Map;

public interface IRequestHeader {

    Map<String, String> addHeader();
}
