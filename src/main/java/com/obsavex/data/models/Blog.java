package com.obsavex.data.models;

/**
 * One post of blogs/posts. No screen in the code reads a post's fields yet.
 */
public class Blog {
}
