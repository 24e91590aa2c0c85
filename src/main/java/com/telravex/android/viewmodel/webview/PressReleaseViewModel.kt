/*
 * Fetches one press release by id and keeps it in a state flow for the screen. It also turns a
 * title, subtitle and body into a self-contained HTML page for a web view. The id and stock symbol
 * come from navigation arguments, and both also form the tracked page URL. Creation starts the
 * first load, and loadPressRelease can be called again, setting isLoading before each fetch.
 * buildHtml does not touch the state and only formats the strings it is given. trackPageView
 * reports the page when the UI calls it.
 */
package com.telravex.android.viewmodel.webview

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import barchart.BarchartUseCase
import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.event.PageViewType
import com.telravex.android.ui.navigation.Destination
import com.telravex.android.ui.state.webview.PressReleaseUiState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import session.SessionUseCase
import tracking.TrackEventUseCase

class PressReleaseViewModel(
    savedStateHandle: SavedStateHandle,
    private val barchartUseCase: BarchartUseCase,
    private val sessionUseCase: SessionUseCase,
    private val trackEventUseCase: TrackEventUseCase,
) : ViewModel() {

    /**
     * checkNotNull throws IllegalStateException when the argument is absent, so the view model
     * cannot be created without both the id and the symbol.
     */
    private val pressReleaseId: String = checkNotNull(savedStateHandle.get<String?>(Destination.PressReleaseDestination.parameterNameAt(0)))
    private val symbol: String = checkNotNull(savedStateHandle.get<String?>(Destination.PressReleaseDestination.parameterNameAt(1)))

    /**
     * Starts with isLoading true, so the screen shows loading even before the coroutine launched
     * in init writes its first update.
     */
    private val mutableUiState = MutableStateFlow(PressReleaseUiState(isLoading = true))
    val uiState: StateFlow<PressReleaseUiState> = mutableUiState.asStateFlow()

    init {
        loadPressRelease()
    }

    fun loadPressRelease() {
        viewModelScope.launch {
            // Each state change is a read, a copy and a compareAndSet, retried until no other
            // writer changed the value in between. This way overlapping loads do not overwrite
            // each other's fields with stale copies.
            do {
                val state = mutableUiState.value
                val newState = state.copy(isLoading = true)
            } while (!mutableUiState.compareAndSet(state, newState))
            // The fetch starts only after the loading flag is published, so the UI shows loading
            // for the whole request.
            val result = barchartUseCase.getPressRelease(pressReleaseId)
            do {
                val state = mutableUiState.value
                // Any non-success result sets pressRelease to null, so a failed reload drops the
                // release shown before. A success value is cast to ArticleModel.
                val newState = state.copy(
                    pressRelease = if (result is Result.Success) result.value as ArticleListItem.ArticleModel else null,
                    isLoading = false
                )
            } while (!mutableUiState.compareAndSet(state, newState))
        }
    }

    /**
     * The three text arguments are placed into the markup as given: title in the h1, subtitle in
     * the h2 and fullText inside the full-text-content div. Markup inside fullText is therefore
     * rendered, not shown as text. The fonts are referenced by bare file names, so they resolve
     * against whatever base URL the web view loads this page with.
     */
    fun buildHtml(title: String, subtitle: String, fullText: String, isDarkMode: Boolean): String {
        // The value fills the @media condition that wraps the dark-mode overrides. With isDarkMode
        // true the condition is prefers-color-scheme dark, so the dark colours apply only if the
        // web view also reports a dark scheme. With false the condition is "not all", which
        // matches no media, so the light styles always stay in force.
        val colorScheme = if (isDarkMode) "(prefers-color-scheme: dark)" else "not all"
        // trimIndent drops the blank first and last lines, and since the html line has no indent
        // no other indentation is removed. When the page loads, the script left-aligns justified
        // paragraphs and list items and strips width and height from images and iframes so the
        // max-width rules govern them. It also clears cell borders, removes whitespace-only text
        // nodes and empty paragraphs, moves each table into a figure that the CSS makes scroll
        // sideways, deletes rows with no text and scrolls to the top.
        return """
<html>
    <head>
        <meta name="viewport" content="width=device-width, user-scalable=no">
            
        <style>
            
            @font-face {
                font-family: 'Pratt-Bold';
                src: url("Pratt-Bold.ttf") format('truetype');
            }
            
            @font-face {
                font-family: 'GMsansWeb';
                src: url("gmsans_web_regular.ttf") format('truetype');
            }
            
            * {
                -webkit-touch-callout: none;
                -webkit-user-select: none;
            }
            
            html {
                -webkit-text-size-adjust: 100%;
            }
            
            body {
                margin: 0px;
                padding: 24px;
                background-color: #fbfbfb;
            }
            
            h1 {
                font-size: 18px;
                font-family: "Pratt-Bold";
                color: #191919;
            }
            
            h2 {
                font-size: 14px;
                font-family: "GMsansWeb";
                color: #585858;
            }
            
            .full-text-content {
                font-size: 18px;
                font-family: "GMsansWeb";
                overflow-wrap: break-word;
                color: #191919;
            }
            
            div {
                max-width: 100%;
            }
            
            p {
                margin-block-start: 16px;
                margin-block-end: 8px;
            }
            
            img {
                max-width: 100%;
            }
            
            iframe {
                max-width: 100%;
            }
            
            table {
                font-size: 16px;
                font-family: "GMsansWeb";
                color: #191919;
            }
            
            td {
                padding-top: 4px;
                padding-bottom: 4px;
                padding-left: 0px;
                padding-right: 8px;
                vertical-align: top;
                border-width: 0px;
            }
            
            td p {
                margin: 0px;
            }
            
            td a {
                white-space: nowrap;
            }
            
            figure {
                overflow-x: scroll;
                margin-inline-start: 0px;
                margin-inline-end: 0px;
                background-color: rgba(244, 248, 250, 0.7);
                border-top: 1px solid #e4e4e4;
                border-bottom: 1px solid #e4e4e4;
            }
            
            @media ${colorScheme}
            {
                body {
                    background-color: #242426;
                }
                
                h1 {
                    color: #fafafa;
                }
                
                h2 {
                    color: #e2e2e2;
                }
                
                .full-text-content, table {
                    color: #fafafa;
                }
                
                figure {
                    background-color: #232325;
                    border-top: 1px solid #595959;
                    border-bottom: 1px solid #595959;
                }
                
                a {
                    color: #0a84ff;
                }
            }
            
        </style>
        
        <script>
            
            window.onload = function()
            {
                // Remove justified text
                
                var ps = document.getElementsByTagName("P");
                
                for (let p of ps) {
                    if (p.align == "justify") {
                        p.align = "left";
                    }
                    if (p.style.textAlign == "justify") {
                        p.style.textAlign = "left";
                    }
                }
                
                var lis = document.getElementsByTagName("LI");
                
                for (let li of lis) {
                    if (li.style.textAlign == "justify") {
                        li.style.textAlign = "left";
                    }
                }
                
                // Remove fixed image heights
                
                var images = document.getElementsByTagName("IMG");

                for (let image of images) {
                    image.removeAttribute("width");
                    image.removeAttribute("height");
                }
                
                // Remove fixed iframe widths
                
                var iframes = document.getElementsByTagName("IFRAME");

                for (let iframe of iframes) {
                    iframe.removeAttribute("width");
                    iframe.removeAttribute("height");
                }
                
                // Clear cell borders
                
                var tds = document.getElementsByTagName("TD");
                
                for (let td of tds) {
                    td.style.borderTop = null;
                    td.style.borderBottom = null;
                    td.style.borderLeft = null;
                    td.style.borderRight = null;
                }
                
                // Remove whitespace text
                
                var contents = document.getElementsByClassName("full-text-content");
                
                for (let content of contents) {
                    for (let child of content.childNodes) {
                        if (child.nodeName == "#text") {
                            if (child.textContent != null && child.textContent.trim().length == 0) {
                                child.parentNode.removeChild(child);
                            }
                        }
                    }
                }
                
                var ps = document.getElementsByTagName("P");
                
                for (let p of ps) {
                    if (p.innerText == null || p.innerText.trim().length == 0) {
                        p.parentNode.removeChild(p);
                    }
                }
                
                // Put table inside figure to scroll
                
                var tables = document.getElementsByTagName("TABLE");

                for (let table of tables) {
                    var padding = 24
                    var figure = document.createElement('figure');
                    figure.style.marginLeft = -padding;
                    figure.style.marginRight = -padding;
                    figure.style.paddingLeft = 0;
                    figure.style.paddingRight = 0;
                    figure.style.overflowX = "scroll";
                    table.style.width = null;
                    table.style.borderCollapse = null;
                    table.style.paddingTop = padding;
                    table.style.paddingBottom = padding;
                    table.style.paddingLeft = padding;
                    table.style.paddingRight = padding;
                    table.parentNode.replaceChild(figure, table);
                    figure.appendChild(table);
                }
                
                // Remove empty rows
                
                var rows = document.getElementsByTagName("TR");

                for (let row of rows) {
                    var isEmpty = true;
                    for (let column of row.children) {
                        var text = "";
                        if (column.innerText != null) {
                            text = column.innerText.trim()
                        }
                        if (text.length > 0) {
                            isEmpty = false;
                        }
                    }
                    if (isEmpty) {
                        row.parentNode.removeChild(row);
                    }
                }
                
                // Force scroll to top
                
                document.body.scrollTop = document.documentElement.scrollTop = 0;
            };
            
        </script>
        
    </head>
    <body>
        <h1>${title}</h1>
        <h2>${subtitle}</h2>
        <div class="full-text-content">${fullText}</div>
    </body>
</html>
        """.trimIndent()
    }

    /**
     * The launch runs on viewModelScope, so it is cancelled if the view model is cleared before
     * the session lookup returns.
     */
    fun trackPageView() {
        viewModelScope.launch {
            // The path is built only from the symbol and the id, with no base URL; symbol "ABC"
            // and id "42" give /investing/markets/stocks/ABC/pressrelease/42.
            val url = "/investing/markets/stocks/$symbol/pressrelease/$pressReleaseId"
            val id = sessionUseCase.getSession().id
            trackEventUseCase.trackPageView(id, "Press Release", url, PageViewType.PressReleasePageType, "press-release")
        }
    }

    companion object
}
