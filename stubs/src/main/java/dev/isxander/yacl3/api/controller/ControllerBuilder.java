// Stand-in for YACL's ControllerBuilder: the widget an option is edited with; the stand-in screen draws none.
package dev.isxander.yacl3.api.controller;

public interface ControllerBuilder<T> {
}
