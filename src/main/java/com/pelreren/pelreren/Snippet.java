/*
 * Class whose only member is an empty main method.
 */
package com.pelreren.pelreren;

public class Snippet {

    public static void main(String[] args) {

    }
 }
