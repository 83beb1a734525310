package io.github.telsaza.dispatch.layout

/**
 * Identifies which semantic section inside [BannerLayout] a composable subtree represents.
 */
internal enum class BannerSectionType { Header, Body, Footer }
