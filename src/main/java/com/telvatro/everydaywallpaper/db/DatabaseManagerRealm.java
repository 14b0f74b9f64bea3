/*
 * An empty class with no fields or methods; it stores nothing.
 */
package com.telvatro.everydaywallpaper.db;

public class DatabaseManagerRealm {
}
