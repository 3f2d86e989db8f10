/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.pelreren.pelreren.database;

class UserDatabase {}
