/*
 * Declares an empty class with no fields, constructors or methods of its own.
 */
package com.lorsavel.meizhuang.view.adapter;

public class ChatEntity {

}
