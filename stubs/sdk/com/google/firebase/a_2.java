package com.google.firebase;

/**
 * Stand-in for the Firebase listener type that the copy in com.google.firebase.c takes; Firebase
 * is served by no registry here. The copy only passes it along, so it has no members.
 */
public interface a_2 {
}
