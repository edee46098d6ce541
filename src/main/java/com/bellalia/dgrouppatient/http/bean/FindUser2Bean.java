/*
 * Declares no members, so it behaves exactly like SelfProfile2Bean under another type name.
 */
package com.bellalia.dgrouppatient.http.bean;

public class FindUser2Bean extends SelfProfile2Bean {
}
