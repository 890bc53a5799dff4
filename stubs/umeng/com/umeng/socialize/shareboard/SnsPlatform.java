// Stand-in for the Umeng share SDK (com.umeng.socialize.shareboard): a platform's entry on the share board.
package com.umeng.socialize.shareboard;

public class SnsPlatform {
}
