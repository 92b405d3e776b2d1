/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.telvorix.imali.member.support;

class EmptyHolder {

}
