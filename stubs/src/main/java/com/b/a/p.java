package com.b.a;

import com.squareup.picasso.MemoryPolicy;

/**
 * Stand-in for the obfuscated image loader com.b.a (Picasso): {@code p} is Picasso's MemoryPolicy
 * under its obfuscated name. Each constant hands on to the Picasso constant of the same name.
 */
public enum p {
    /** Skips the memory cache lookup when the request is served. */
    NO_CACHE(MemoryPolicy.NO_CACHE),
    /** Does not store the result in the memory cache. */
    NO_STORE(MemoryPolicy.NO_STORE);

    final MemoryPolicy policy;

    p(MemoryPolicy policy) {
        this.policy = policy;
    }
}
