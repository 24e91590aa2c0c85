/*
 * Loads one press release for display and records its page view. The article id and page slug are
 * read once from the saved state during construction, and a missing one throws, so the screen must
 * be opened with both navigation arguments. Loading starts from init and can be run again. It sets
 * isLoading, fetches by id, and publishes either the article or null, so a failed fetch shows as a
 * finished load with no article. buildHtml wraps the title, subtitle and body in a styled page
 * whose script tidies the markup once it loads. trackPageView reports an event whose URL is built
 * from the slug and id.
 */
package app.article4

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.barchart.BarchartUseCase
import app.session2.SessionUseCase
import analytics.AnalyticsTracker
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.event.PageViewType
import com.telravex.android.ui.navigation.Destination
import com.telravex.android.ui.state.webview.PressReleaseUiState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class PressReleaseViewModel(
    savedStateHandle: SavedStateHandle,
    private val barchartUseCase: BarchartUseCase,
    private val sessionUseCase: SessionUseCase,
    private val trackEventUseCase: AnalyticsTracker
) : ViewModel() {

    /**
     * The names come from positions 0 and 1 of the destination's parameter list, so this order
     * must match the route's argument order. A missing value throws during construction, before
     * init runs.
     */
    private val articleId: String = savedStateHandle[Destination.PressReleaseArticle.parameterNameAt(0)] ?: throw IllegalStateException("Required value was null.")
    private val pageSlug: String = savedStateHandle[Destination.PressReleaseArticle.parameterNameAt(1)] ?: throw IllegalStateException("Required value was null.")

    /**
     * The state starts out loading, so collectors see a loading state even before the first
     * coroutine has run.
     */
    private val uiState: MutableStateFlow<PressReleaseUiState> = MutableStateFlow(PressReleaseUiState(isLoading = true))
    /**
     * This is the read-only view of uiState for the screen to collect; only this class writes to
     * it.
     */
    val state: StateFlow<PressReleaseUiState> = uiState.asStateFlow()

    init {
        // The fetch begins as soon as the view model exists, so the screen does not have to start
        // it; calling loadPressRelease again later refetches.
        loadPressRelease()
    }

    fun loadPressRelease() {
        viewModelScope.launch {
            // On a reload, isLoading is set back to true so a retry shows progress again. copy
            // keeps the previous article until the new result arrives.
            uiState.update { it.copy(isLoading = true) }
            val result = barchartUseCase.fetchPressRelease(articleId)

            // Any result other than Result.Success maps to null, so the screen cannot tell a
            // failure from an empty response.
            val article = if (result is Result.Success) {
                result.value
            } else {
                null
            }

            // The article and the isLoading flag change in one update, so no collector sees a
            // finished load paired with the old article.
            uiState.update { it.copy(article = article, isLoading = false) }
        }
    }

    /**
     * Returns a complete HTML document as one string. title, subtitle and fullText are placed into
     * the body verbatim with no escaping, so any markup in them is parsed as HTML. The fonts use
     * relative URLs, so they resolve against whatever base URL the WebView uses when loading this
     * string.
     */
    fun buildHtml(title: String, subtitle: String, fullText: String, isDarkMode: Boolean): String {
        // The mode is the media query of the dark colour overrides. In dark mode they apply when
        // the WebView reports a dark scheme too; otherwise never.
        val mode = if (isDarkMode) "(prefers-color-scheme: dark)" else "not all"
        // The raw string inserts mode and the three arguments through Kotlin templates. When the
        // page loads, the script makes several changes. It left-aligns justified paragraphs and
        // list items and strips width and height from images and iframes so the CSS max-width
        // rules apply. It clears inline cell borders and removes whitespace-only text nodes and
        // empty paragraphs. It wraps each table in a figure with a 24 margin, matching the body's
        // 24px padding, so wide tables scroll sideways from edge to edge. Finally it deletes rows
        // whose cells trim to empty and scrolls to the top.
        return """<html>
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
            
            @media ${mode}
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
        <h1>$title</h1>
        <h2>$subtitle</h2>
        <div class="full-text-content">$fullText</div>
    </body>
</html>"""
    }

    /**
     * The content title and origin are fixed, and the session id is passed as screenTitle.
     */
    fun trackPageView() {
        viewModelScope.launch {
            // For example, slug "acme" and id "123" give
            // "/investing/markets/stocks/acme/pressrelease/123". The path has no host, unlike the
            // comments link built in PageTrackingViewModel.
            val pageUrl = "/investing/markets/stocks/$pageSlug/pressrelease/$articleId"
            // The session is fetched inside the coroutine, so the event is sent only after that
            // lookup completes.
            val session = sessionUseCase.getUserSession()

            trackEventUseCase.trackPageEvent(
                screenTitle = session.id,
                contentTitle = "Press Release",
                url = pageUrl,
                contentType = PageViewType.PressReleasePageType,
                originType = "press-release"
            )
        }
    }

}
