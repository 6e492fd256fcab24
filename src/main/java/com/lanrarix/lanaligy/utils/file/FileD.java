/*
 * Declares an empty class that holds no state and defines no behaviour.
 */
package com.lanrarix.lanaligy.utils.file;

public class FileD {
}
