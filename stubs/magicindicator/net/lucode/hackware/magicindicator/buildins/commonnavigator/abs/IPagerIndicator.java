/* Stand-in for MagicIndicator's indicator type (see MagicIndicator); the app supplies none. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * Empty here; the library's version declares page-scroll, selection and position-data callbacks.
 */
public interface IPagerIndicator {
}
